{
 "list": [
  {
   "japanese": "明けましておめでとうございます",
   "chinese": "新年快乐",
   "url": "http://www.service.example/oral/29_1.mp3"
  },
  {
   "japanese": "メリークリスマス",
   "chinese": "圣诞快乐",
   "url": "http://www.service.example/oral/29_2.mp3"
  },
  {
   "japanese": "よいお年を",
   "chinese": "祝你过个好年",
   "url": "http://www.service.example/oral/29_3.mp3"
  }
 ]
}